package com.example.xjlib;

public final class R {
    public static final class anim {
        public static final int loading_animation = 2130968598;
    }
    public static final class attr {
        public static final int arcColor = 2130772232;
        public static final int arcWidth = 2130772233;
        public static final int auto_play = 2130772228;
        public static final int behindOffset = 2130772251;
        public static final int behindScrollScale = 2130772253;
        public static final int behindWidth = 2130772252;
        public static final int circleColor = 2130772238;
        public static final int classType = 2130772268;
        public static final int customFormat = 2130772266;
        public static final int customRegexp = 2130772265;
        public static final int defaultLinkColor = 2130772230;
        public static final int emptyAllowed = 2130772267;
        public static final int emptyErrorString = 2130772264;
        public static final int fadeDegree = 2130772259;
        public static final int fadeEnabled = 2130772258;
        public static final int gifViewStyle = 2130772229;
        public static final int linkBuilderStyle = 2130772231;
        public static final int max = 2130772245;
        public static final int maxNumber = 2130772270;
        public static final int minNumber = 2130772269;
        public static final int mode = 2130772248;
        public static final int numOfSteps = 2130772271;
        public static final int pointerColor = 2130772235;
        public static final int radius = 2130772236;
        public static final int ringColor = 2130772239;
        public static final int roundColor = 2130772240;
        public static final int roundProgressColor = 2130772241;
        public static final int roundWidth = 2130772242;
        public static final int selectorDrawable = 2130772261;
        public static final int selectorEnabled = 2130772260;
        public static final int shadowDrawable = 2130772256;
        public static final int shadowWidth = 2130772257;
        public static final int strokeWidth = 2130772237;
        public static final int style = 2130772247;
        public static final int testErrorString = 2130772263;
        public static final int testType = 2130772262;
        public static final int textColor = 2130772243;
        public static final int textIsDisplayable = 2130772246;
        public static final int textSize = 2130772244;
        public static final int tikeCount = 2130772234;
        public static final int touchModeAbove = 2130772254;
        public static final int touchModeBehind = 2130772255;
        public static final int viewAbove = 2130772249;
        public static final int viewBehind = 2130772250;
    }
    public static final class color {
        public static final int app_title_bar = 2131230792;
        public static final int color_link_click = 2131230801;
        public static final int possible_result_points = 2131230800;
        public static final int result_points = 2131230798;
        public static final int result_text = 2131230799;
        public static final int result_view = 2131230797;
        public static final int transparent = 2131230802;
        public static final int viewfinder_coner = 2131230794;
        public static final int viewfinder_frame = 2131230793;
        public static final int viewfinder_laser = 2131230795;
        public static final int viewfinder_mask = 2131230796;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131296349;
        public static final int activity_vertical_margin = 2131296350;
    }
    public static final class drawable {
        public static final int default_image = 2130837767;
        public static final int jlib_bg_bottom_left_pressed = 2130837829;
        public static final int jlib_bg_bottom_right_pressed = 2130837830;
        public static final int jlib_bg_controlbar = 2130837831;
        public static final int jlib_bgd_relatly_line = 2130837832;
        public static final int jlib_bt_nobgd = 2130837833;
        public static final int jlib_bt_queding_cf = 2130837834;
        public static final int jlib_bt_shanchu_cf = 2130837835;
        public static final int jlib_btn_bottom_left = 2130837836;
        public static final int jlib_btn_bottom_right = 2130837837;
        public static final int jlib_default_picture = 2130837838;
        public static final int jlib_ic_back = 2130837839;
        public static final int jlib_ic_light_off = 2130837840;
        public static final int jlib_ic_light_on = 2130837841;
        public static final int jlib_ic_retate_anticlockwise = 2130837842;
        public static final int jlib_ic_retate_anticlockwise_nor = 2130837843;
        public static final int jlib_ic_retate_anticlockwise_pressed = 2130837844;
        public static final int jlib_ic_retate_clockwise = 2130837845;
        public static final int jlib_ic_retate_clockwise_nor = 2130837846;
        public static final int jlib_ic_retate_clockwise_pressed = 2130837847;
        public static final int jlib_ic_selected = 2130837848;
        public static final int jlib_icon_load = 2130837849;
        public static final int jlib_icon_queding_focused = 2130837850;
        public static final int jlib_icon_queding_unfocused = 2130837851;
        public static final int jlib_icon_shanchu_focused = 2130837852;
        public static final int jlib_icon_shanchu_unfocused = 2130837853;
        public static final int jlib_jlib_bg_bottom = 2130837854;
        public static final int jlib_loading_bg = 2130837855;
        public static final int jlib_tb_ic_add = 2130837856;
        public static final int jlib_text_while = 2130837857;
        public static final int jlib_toolbar_back = 2130837858;
        public static final int jlib_toolbar_cancel = 2130837859;
        public static final int jlib_toolbar_ok = 2130837860;
        public static final int jlib_xlistview_arrow = 2130837861;
        public static final int load_toast_check = 2130837865;
        public static final int load_toast_error = 2130837866;
        public static final int navigationbar_arrow_down = 2130837876;
        public static final int navigationbar_arrow_up = 2130837877;
        public static final int userinfo_tabicon_back = 2130838085;
        public static final int xlistview_arrow = 2130838134;
    }
    public static final class id {
        public static final int FILL = 2131427394;
        public static final int STROKE = 2131427395;
        public static final int alpha = 2131427400;
        public static final int alphaNumeric = 2131427401;
        public static final int bt = 2131427675;
        public static final int count = 2131427693;
        public static final int creditCard = 2131427402;
        public static final int cropImageView = 2131427469;
        public static final int custom = 2131427403;
        public static final int date = 2131427404;
        public static final int domainName = 2131427405;
        public static final int email = 2131427406;
        public static final int fullscreen = 2131427398;
        public static final int gridview = 2131427674;
        public static final int image = 2131427423;
        public static final int imageView = 2131427703;
        public static final int ipAddress = 2131427407;
        public static final int isselected = 2131427692;
        public static final int item_image_grid_text = 2131427694;
        public static final int item_popupwindows_Photo = 2131427681;
        public static final int item_popupwindows_camera = 2131427680;
        public static final int item_popupwindows_cancel = 2131427682;
        public static final int iv = 2131427671;
        public static final int iv_dir = 2131427668;
        public static final int jlib_controlBar = 2131427697;
        public static final int jlib_iv_left = 2131427698;
        public static final int jlib_iv_photo = 2131427696;
        public static final int jlib_iv_right = 2131427699;
        public static final int jlib_toolbar_cancel = 2131427701;
        public static final int jlib_toolbar_ok = 2131427700;
        public static final int labels_container = 2131427836;
        public static final int layout_adv = 2131427702;
        public static final int layout_body = 2131427695;
        public static final int left = 2131427396;
        public static final int ll_popup = 2131427584;
        public static final int ll_root = 2131427667;
        public static final int margin = 2131427399;
        public static final int name = 2131427573;
        public static final int nocheck = 2131427408;
        public static final int numeric = 2131427409;
        public static final int numericRange = 2131427410;
        public static final int personFullName = 2131427411;
        public static final int personName = 2131427412;
        public static final int phone = 2131427413;
        public static final int photo_bt_del = 2131427678;
        public static final int photo_bt_enter = 2131427679;
        public static final int photo_bt_exit = 2131427677;
        public static final int photo_relativeLayout = 2131427676;
        public static final int preview_view = 2131427704;
        public static final int recycler_dir = 2131427472;
        public static final int recycler_view = 2131427470;
        public static final int regexp = 2131427414;
        public static final int right = 2131427397;
        public static final int selected_view = 2131427345;
        public static final int slidingmenumain = 2131427765;
        public static final int steps_indicator_view = 2131427837;
        public static final int title = 2131427428;
        public static final int tv = 2131427827;
        public static final int tv_cancel = 2131427673;
        public static final int tv_click = 2131427672;
        public static final int tv_dirname = 2131427669;
        public static final int tv_title = 2131427468;
        public static final int view_layer = 2131427471;
        public static final int viewfinder_view = 2131427705;
        public static final int viewpager = 2131427550;
        public static final int webUrl = 2131427415;
        public static final int xlistview_footer_content = 2131427683;
        public static final int xlistview_footer_hint_textview = 2131427685;
        public static final int xlistview_footer_loading_textview = 2131427838;
        public static final int xlistview_footer_progressbar = 2131427684;
        public static final int xlistview_header_arrow = 2131427690;
        public static final int xlistview_header_content = 2131427686;
        public static final int xlistview_header_hint_textview = 2131427688;
        public static final int xlistview_header_progressbar = 2131427691;
        public static final int xlistview_header_text = 2131427687;
        public static final int xlistview_header_time = 2131427689;
    }
    public static final class layout {
        public static final int activity_clip_picture = 2130903066;
        public static final int activity_grid_picture = 2130903067;
        public static final int item_dir = 2130903117;
        public static final int item_image = 2130903119;
        public static final int jlib_activity_image_grid = 2130903120;
        public static final int jlib_activity_photo = 2130903121;
        public static final int jlib_camer_popupwindows = 2130903122;
        public static final int jlib_common_1_xlistview_footer = 2130903123;
        public static final int jlib_common_1_xlistview_header = 2130903124;
        public static final int jlib_item_image_bucket = 2130903125;
        public static final int jlib_item_image_grid = 2130903126;
        public static final int jlib_layout_photo_preview = 2130903127;
        public static final int jlib_photo_detail_fragment = 2130903128;
        public static final int jlib_qr_code_scan = 2130903129;
        public static final int slidingmenumain = 2130903156;
        public static final int view_header = 2130903172;
        public static final int widget_steps_view = 2130903174;
        public static final int xlistview_footer = 2130903175;
        public static final int xlistview_header = 2130903176;
    }
    public static final class raw {
        public static final int beep = 2131099648;
        public static final int fastshutter2 = 2131099649;
        public static final int focus_failed = 2131099650;
        public static final int focus_success = 2131099651;
        public static final int focusing = 2131099652;
        public static final int msg = 2131099653;
        public static final int newinfo = 2131099654;
    }
    public static final class string {
        public static final int app_name = 2131492921;
        public static final int error_creditcard_number_not_valid = 2131492905;
        public static final int error_date_not_valid = 2131492912;
        public static final int error_domain_not_valid = 2131492907;
        public static final int error_email_address_not_valid = 2131492904;
        public static final int error_field_must_not_be_empty = 2131492903;
        public static final int error_ip_not_valid = 2131492908;
        public static final int error_notvalid_personfullname = 2131492911;
        public static final int error_notvalid_personname = 2131492910;
        public static final int error_only_numeric_digits_range_allowed = 2131492900;
        public static final int error_only_standard_letters_are_allowed = 2131492902;
        public static final int error_phone_not_valid = 2131492906;
        public static final int error_this_field_cannot_contain_special_character = 2131492901;
        public static final int error_url_not_valid = 2131492909;
        public static final int jlib_Upgrade = 2131492926;
        public static final int jlib_Waiting = 2131492932;
        public static final int jlib_album = 2131492915;
        public static final int jlib_camer = 2131492914;
        public static final int jlib_cancel = 2131492923;
        public static final int jlib_check_update = 2131492939;
        public static final int jlib_check_update_summary = 2131492927;
        public static final int jlib_clear_cache = 2131492957;
        public static final int jlib_clear_cacher = 2131492928;
        public static final int jlib_create_file_error = 2131492919;
        public static final int jlib_do_you_del_file = 2131492931;
        public static final int jlib_done = 2131492922;
        public static final int jlib_download = 2131492930;
        public static final int jlib_get_pic_error = 2131492920;
        public static final int jlib_getdata_err = 2131492935;
        public static final int jlib_loading_title = 2131492938;
        public static final int jlib_max_pic = 2131492916;
        public static final int jlib_more = 2131492918;
        public static final int jlib_more_loading = 2131492933;
        public static final int jlib_net_err = 2131492936;
        public static final int jlib_net_err_title = 2131492937;
        public static final int jlib_net_erro = 2131492934;
        public static final int jlib_noimage = 2131492942;
        public static final int jlib_ok = 2131492913;
        public static final int jlib_pull_to_refresh_footer_label = 2131492948;
        public static final int jlib_pull_to_refresh_footer_pull_label = 2131492949;
        public static final int jlib_pull_to_refresh_footer_refreshing_label = 2131492950;
        public static final int jlib_pull_to_refresh_pull_label = 2131492944;
        public static final int jlib_pull_to_refresh_refreshing_label = 2131492946;
        public static final int jlib_pull_to_refresh_release_label = 2131492945;
        public static final int jlib_pull_to_refresh_tap_label = 2131492947;
        public static final int jlib_pull_xlistview_footer_hint_normal = 2131492955;
        public static final int jlib_pull_xlistview_footer_hint_ready = 2131492956;
        public static final int jlib_pull_xlistview_header_hint_loading = 2131492953;
        public static final int jlib_pull_xlistview_header_hint_normal = 2131492951;
        public static final int jlib_pull_xlistview_header_hint_ready = 2131492952;
        public static final int jlib_pull_xlistview_header_last_time = 2131492954;
        public static final int jlib_select_image_to_upload = 2131492943;
        public static final int jlib_select_size_photo = 2131492917;
        public static final int jlib_selecter_name = 2131492925;
        public static final int jlib_update_error = 2131492941;
        public static final int jlib_update_name = 2131492924;
        public static final int jlib_update_no = 2131492929;
        public static final int jlib_update_timeout = 2131492940;
        public static final int xlistview_footer_hint_loading = 2131492966;
        public static final int xlistview_footer_hint_no_more = 2131492967;
        public static final int xlistview_footer_hint_normal = 2131492964;
        public static final int xlistview_footer_hint_ready = 2131492965;
        public static final int xlistview_header_hint_fail = 2131492963;
        public static final int xlistview_header_hint_loading = 2131492960;
        public static final int xlistview_header_hint_normal = 2131492958;
        public static final int xlistview_header_hint_ready = 2131492959;
        public static final int xlistview_header_hint_success = 2131492962;
        public static final int xlistview_header_last_time = 2131492961;
    }
    public static final class style {
        public static final int AppBaseTheme = 2131558718;
        public static final int AppTheme = 2131558721;
        public static final int MyDialogStyle = 2131558722;
        public static final int Widget_GifView = 2131558725;
        public static final int dialog = 2131558724;
        public static final int loading_dialog = 2131558723;
    }
    public static final class styleable {
        /** Attributes that can be used with a CircularProgressBar.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #CircularProgressBar_max com.example.xjlib:max}</code></td><td></td></tr>
           <tr><td><code>{@link #CircularProgressBar_roundColor com.example.xjlib:roundColor}</code></td><td></td></tr>
           <tr><td><code>{@link #CircularProgressBar_roundProgressColor com.example.xjlib:roundProgressColor}</code></td><td></td></tr>
           <tr><td><code>{@link #CircularProgressBar_roundWidth com.example.xjlib:roundWidth}</code></td><td></td></tr>
           <tr><td><code>{@link #CircularProgressBar_style com.example.xjlib:style}</code></td><td></td></tr>
           <tr><td><code>{@link #CircularProgressBar_textColor com.example.xjlib:textColor}</code></td><td></td></tr>
           <tr><td><code>{@link #CircularProgressBar_textIsDisplayable com.example.xjlib:textIsDisplayable}</code></td><td></td></tr>
           <tr><td><code>{@link #CircularProgressBar_textSize com.example.xjlib:textSize}</code></td><td></td></tr>
           </table>
           @see #CircularProgressBar_max
           @see #CircularProgressBar_roundColor
           @see #CircularProgressBar_roundProgressColor
           @see #CircularProgressBar_roundWidth
           @see #CircularProgressBar_style
           @see #CircularProgressBar_textColor
           @see #CircularProgressBar_textIsDisplayable
           @see #CircularProgressBar_textSize
         */
        public static final int[] CircularProgressBar = {
            0x7f010110, 0x7f010111, 0x7f010112, 0x7f010113,
            0x7f010114, 0x7f010115, 0x7f010116, 0x7f010117
        };
        /**
          <p>This symbol is the offset where the {@link com.example.xjlib.R.attr#max}
          attribute's value can be found in the {@link #CircularProgressBar} array.
          
          @attr name com.example.xjlib:max
        */
        public static final int CircularProgressBar_max = 5;
        /**
          <p>This symbol is the offset where the {@link com.example.xjlib.R.attr#roundColor}
          attribute's value can be found in the {@link #CircularProgressBar} array.
          
          @attr name com.example.xjlib:roundColor
        */
        public static final int CircularProgressBar_roundColor = 0;
        /**
          <p>This symbol is the offset where the {@link com.example.xjlib.R.attr#roundProgressColor}
          attribute's value can be found in the {@link #CircularProgressBar} array.
          
          @attr name com.example.xjlib:roundProgressColor
        */
        public static final int CircularProgressBar_roundProgressColor = 1;
        /**
          <p>This symbol is the offset where the {@link com.example.xjlib.R.attr#roundWidth}
          attribute's value can be found in the {@link #CircularProgressBar} array.
          
          @attr name com.example.xjlib:roundWidth
        */
        public static final int CircularProgressBar_roundWidth = 2;
        /**
          <p>This symbol is the offset where the {@link com.example.xjlib.R.attr#style}
          attribute's value can be found in the {@link #CircularProgressBar} array.
          
          @attr name com.example.xjlib:style
        */
        public static final int CircularProgressBar_style = 7;
        /**
          <p>This symbol is the offset where the {@link com.example.xjlib.R.attr#textColor}
          attribute's value can be found in the {@link #CircularProgressBar} array.
          
          @attr name com.example.xjlib:textColor
        */
        public static final int CircularProgressBar_textColor = 3;
        /**
          <p>This symbol is the offset where the {@link com.example.xjlib.R.attr#textIsDisplayable}
          attribute's value can be found in the {@link #CircularProgressBar} array.
          
          @attr name com.example.xjlib:textIsDisplayable
        */
        public static final int CircularProgressBar_textIsDisplayable = 6;
        /**
          <p>This symbol is the offset where the {@link com.example.xjlib.R.attr#textSize}
          attribute's value can be found in the {@link #CircularProgressBar} array.
          
          @attr name com.example.xjlib:textSize
        */
        public static final int CircularProgressBar_textSize = 4;
        /** Attributes that are to be used with the custom theme.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #CustomTheme_gifViewStyle com.example.xjlib:gifViewStyle}</code></td><td></td></tr>
           </table>
           @see #CustomTheme_gifViewStyle
         */
        public static final int[] CustomTheme = {
            0x7f010105
        };
        /**
          <p>This symbol is the offset where the {@link com.example.xjlib.R.attr#gifViewStyle}
          attribute's value can be found in the {@link #CustomTheme} array.
          
          @attr name com.example.xjlib:gifViewStyle
        */
        public static final int CustomTheme_gifViewStyle = 0;
        /** Array of attributes that are used to style FormEditText.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #FormEditText_classType com.example.xjlib:classType}</code></td><td></td></tr>
           <tr><td><code>{@link #FormEditText_customFormat com.example.xjlib:customFormat}</code></td><td></td></tr>
           <tr><td><code>{@link #FormEditText_customRegexp com.example.xjlib:customRegexp}</code></td><td></td></tr>
           <tr><td><code>{@link #FormEditText_emptyAllowed com.example.xjlib:emptyAllowed}</code></td><td></td></tr>
           <tr><td><code>{@link #FormEditText_emptyErrorString com.example.xjlib:emptyErrorString}</code></td><td></td></tr>
           <tr><td><code>{@link #FormEditText_maxNumber com.example.xjlib:maxNumber}</code></td><td></td></tr>
           <tr><td><code>{@link #FormEditText_minNumber com.example.xjlib:minNumber}</code></td><td></td></tr>
           <tr><td><code>{@link #FormEditText_testErrorString com.example.xjlib:testErrorString}</code></td><td></td></tr>
           <tr><td><code>{@link #FormEditText_testType com.example.xjlib:testType}</code></td><td></td></tr>
           </table>
           @see #FormEditText_classType
           @see #FormEditText_customFormat
           @see #FormEditText_customRegexp
           @see #FormEditText_emptyAllowed
           @see #FormEditText_emptyErrorString
           @see #FormEditText_maxNumber
           @see #FormEditText_minNumber
           @see #FormEditText_testErrorString
           @see #FormEditText_testType
         */
        public static final int[] FormEditText = {
            0x7f010126, 0x7f010127, 0x7f010128, 0x7f010129,
            0x7f01012a, 0x7f01012b, 0x7f01012c, 0x7f01012d,
            0x7f01012e
        };
        /**
          <p>This symbol is the offset where the {@link com.example.xjlib.R.attr#classType}
          attribute's value can be found in the {@link #FormEditText} array.
          
          @attr name com.example.xjlib:classType
        */
        public static final int FormEditText_classType = 6;
        /**
          <p>This symbol is the offset where the {@link com.example.xjlib.R.attr#customFormat}
          attribute's value can be found in the {@link #FormEditText} array.
          
          @attr name com.example.xjlib:customFormat
        */
        public static final int FormEditText_customFormat = 4;
        /**
          <p>This symbol is the offset where the {@link com.example.xjlib.R.attr#customRegexp}
          attribute's value can be found in the {@link #FormEditText} array.
          
          @attr name com.example.xjlib:customRegexp
        */
        public static final int FormEditText_customRegexp = 3;
        /**
          <p>This symbol is the offset where the {@link com.example.xjlib.R.attr#emptyAllowed}
          attribute's value can be found in the {@link #FormEditText} array.
          
          @attr name com.example.xjlib:emptyAllowed
        */
        public static final int FormEditText_emptyAllowed = 5;
        /**
          <p>This symbol is the offset where the {@link com.example.xjlib.R.attr#emptyErrorString}
          attribute's value can be found in the {@link #FormEditText} array.
          
          @attr name com.example.xjlib:emptyErrorString
        */
        public static final int FormEditText_emptyErrorString = 2;
        /**
          <p>This symbol is the offset where the {@link com.example.xjlib.R.attr#maxNumber}
          attribute's value can be found in the {@link #FormEditText} array.
          
          @attr name com.example.xjlib:maxNumber
        */
        public static final int FormEditText_maxNumber = 8;
        /**
          <p>This symbol is the offset where the {@link com.example.xjlib.R.attr#minNumber}
          attribute's value can be found in the {@link #FormEditText} array.
          
          @attr name com.example.xjlib:minNumber
        */
        public static final int FormEditText_minNumber = 7;
        /**
          <p>This symbol is the offset where the {@link com.example.xjlib.R.attr#testErrorString}
          attribute's value can be found in the {@link #FormEditText} array.
          
          @attr name com.example.xjlib:testErrorString
        */
        public static final int FormEditText_testErrorString = 1;
        /**
          <p>This symbol is the offset where the {@link com.example.xjlib.R.attr#testType}
          attribute's value can be found in the {@link #FormEditText} array.
          
          @attr name com.example.xjlib:testType
        */
        public static final int FormEditText_testType = 0;
        /** Attributes that can be used with a LinkBuilder.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #LinkBuilder_defaultLinkColor com.example.xjlib:defaultLinkColor}</code></td><td></td></tr>
           </table>
           @see #LinkBuilder_defaultLinkColor
         */
        public static final int[] LinkBuilder = {
            0x7f010106
        };
        /**
          <p>This symbol is the offset where the {@link com.example.xjlib.R.attr#defaultLinkColor}
          attribute's value can be found in the {@link #LinkBuilder} array.
          
          @attr name com.example.xjlib:defaultLinkColor
        */
        public static final int LinkBuilder_defaultLinkColor = 0;
        /** Attributes that can be used with a PanelView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #PanelView_android_textSize android:textSize}</code></td><td></td></tr>
           <tr><td><code>{@link #PanelView_android_text android:text}</code></td><td></td></tr>
           <tr><td><code>{@link #PanelView_arcColor com.example.xjlib:arcColor}</code></td><td></td></tr>
           <tr><td><code>{@link #PanelView_arcWidth com.example.xjlib:arcWidth}</code></td><td></td></tr>
           <tr><td><code>{@link #PanelView_tikeCount com.example.xjlib:tikeCount}</code></td><td></td></tr>
           <tr><td><code>{@link #PanelView_pointerColor com.example.xjlib:pointerColor}</code></td><td></td></tr>
           </table>
           @see #PanelView_android_textSize
           @see #PanelView_android_text
           @see #PanelView_arcColor
           @see #PanelView_arcWidth
           @see #PanelView_tikeCount
           @see #PanelView_pointerColor
         */
        public static final int[] PanelView = {
            0x01010095, 0x0101014f, 0x7f010108, 0x7f010109,
            0x7f01010a, 0x7f01010b
        };
        /**
          <p>This symbol is the offset where the {@link android.R.attr#text}
          attribute's value can be found in the {@link #PanelView} array.
          
          @attr name android:text
        */
        public static final int PanelView_android_text = 1;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#textSize}
          attribute's value can be found in the {@link #PanelView} array.
          
          @attr name android:textSize
        */
        public static final int PanelView_android_textSize = 0;
        /**
          <p>This symbol is the offset where the {@link com.example.xjlib.R.attr#arcColor}
          attribute's value can be found in the {@link #PanelView} array.
          
          @attr name com.example.xjlib:arcColor
        */
        public static final int PanelView_arcColor = 2;
        /**
          <p>This symbol is the offset where the {@link com.example.xjlib.R.attr#arcWidth}
          attribute's value can be found in the {@link #PanelView} array.
          
          @attr name com.example.xjlib:arcWidth
        */
        public static final int PanelView_arcWidth = 3;
        /**
          <p>This symbol is the offset where the {@link com.example.xjlib.R.attr#pointerColor}
          attribute's value can be found in the {@link #PanelView} array.
          
          @attr name com.example.xjlib:pointerColor
        */
        public static final int PanelView_pointerColor = 5;
        /**
          <p>This symbol is the offset where the {@link com.example.xjlib.R.attr#tikeCount}
          attribute's value can be found in the {@link #PanelView} array.
          
          @attr name com.example.xjlib:tikeCount
        */
        public static final int PanelView_tikeCount = 4;
        /** Attrs for PowerImageView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #PowerImageView_auto_play com.example.xjlib:auto_play}</code></td><td></td></tr>
           </table>
           @see #PowerImageView_auto_play
         */
        public static final int[] PowerImageView = {
            0x7f010104
        };
        /**
          <p>This symbol is the offset where the {@link com.example.xjlib.R.attr#auto_play}
          attribute's value can be found in the {@link #PowerImageView} array.
          
          @attr name com.example.xjlib:auto_play
        */
        public static final int PowerImageView_auto_play = 0;
        /** Attributes that can be used with a SlidingMenu.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #SlidingMenu_mode com.example.xjlib:mode}</code></td><td></td></tr>
           <tr><td><code>{@link #SlidingMenu_viewAbove com.example.xjlib:viewAbove}</code></td><td></td></tr>
           <tr><td><code>{@link #SlidingMenu_viewBehind com.example.xjlib:viewBehind}</code></td><td></td></tr>
           <tr><td><code>{@link #SlidingMenu_behindOffset com.example.xjlib:behindOffset}</code></td><td></td></tr>
           <tr><td><code>{@link #SlidingMenu_behindWidth com.example.xjlib:behindWidth}</code></td><td></td></tr>
           <tr><td><code>{@link #SlidingMenu_behindScrollScale com.example.xjlib:behindScrollScale}</code></td><td></td></tr>
           <tr><td><code>{@link #SlidingMenu_touchModeAbove com.example.xjlib:touchModeAbove}</code></td><td></td></tr>
           <tr><td><code>{@link #SlidingMenu_touchModeBehind com.example.xjlib:touchModeBehind}</code></td><td></td></tr>
           <tr><td><code>{@link #SlidingMenu_shadowDrawable com.example.xjlib:shadowDrawable}</code></td><td></td></tr>
           <tr><td><code>{@link #SlidingMenu_shadowWidth com.example.xjlib:shadowWidth}</code></td><td></td></tr>
           <tr><td><code>{@link #SlidingMenu_fadeEnabled com.example.xjlib:fadeEnabled}</code></td><td></td></tr>
           <tr><td><code>{@link #SlidingMenu_fadeDegree com.example.xjlib:fadeDegree}</code></td><td></td></tr>
           <tr><td><code>{@link #SlidingMenu_selectorEnabled com.example.xjlib:selectorEnabled}</code></td><td></td></tr>
           <tr><td><code>{@link #SlidingMenu_selectorDrawable com.example.xjlib:selectorDrawable}</code></td><td></td></tr>
           </table>
           @see #SlidingMenu_mode
           @see #SlidingMenu_viewAbove
           @see #SlidingMenu_viewBehind
           @see #SlidingMenu_behindOffset
           @see #SlidingMenu_behindWidth
           @see #SlidingMenu_behindScrollScale
           @see #SlidingMenu_touchModeAbove
           @see #SlidingMenu_touchModeBehind
           @see #SlidingMenu_shadowDrawable
           @see #SlidingMenu_shadowWidth
           @see #SlidingMenu_fadeEnabled
           @see #SlidingMenu_fadeDegree
           @see #SlidingMenu_selectorEnabled
           @see #SlidingMenu_selectorDrawable
         */
        public static final int[] SlidingMenu = {
            0x7f010118, 0x7f010119, 0x7f01011a, 0x7f01011b,
            0x7f01011c, 0x7f01011d, 0x7f01011e, 0x7f01011f,
            0x7f010120, 0x7f010121, 0x7f010122, 0x7f010123,
            0x7f010124, 0x7f010125
        };
        /**
          <p>This symbol is the offset where the {@link com.example.xjlib.R.attr#behindOffset}
          attribute's value can be found in the {@link #SlidingMenu} array.
          
          @attr name com.example.xjlib:behindOffset
        */
        public static final int SlidingMenu_behindOffset = 3;
        /**
          <p>This symbol is the offset where the {@link com.example.xjlib.R.attr#behindScrollScale}
          attribute's value can be found in the {@link #SlidingMenu} array.
          
          @attr name com.example.xjlib:behindScrollScale
        */
        public static final int SlidingMenu_behindScrollScale = 5;
        /**
          <p>This symbol is the offset where the {@link com.example.xjlib.R.attr#behindWidth}
          attribute's value can be found in the {@link #SlidingMenu} array.
          
          @attr name com.example.xjlib:behindWidth
        */
        public static final int SlidingMenu_behindWidth = 4;
        /**
          <p>This symbol is the offset where the {@link com.example.xjlib.R.attr#fadeDegree}
          attribute's value can be found in the {@link #SlidingMenu} array.
          
          @attr name com.example.xjlib:fadeDegree
        */
        public static final int SlidingMenu_fadeDegree = 11;
        /**
          <p>This symbol is the offset where the {@link com.example.xjlib.R.attr#fadeEnabled}
          attribute's value can be found in the {@link #SlidingMenu} array.
          
          @attr name com.example.xjlib:fadeEnabled
        */
        public static final int SlidingMenu_fadeEnabled = 10;
        /**
          <p>This symbol is the offset where the {@link com.example.xjlib.R.attr#mode}
          attribute's value can be found in the {@link #SlidingMenu} array.
          
          @attr name com.example.xjlib:mode
        */
        public static final int SlidingMenu_mode = 0;
        /**
          <p>This symbol is the offset where the {@link com.example.xjlib.R.attr#selectorDrawable}
          attribute's value can be found in the {@link #SlidingMenu} array.
          
          @attr name com.example.xjlib:selectorDrawable
        */
        public static final int SlidingMenu_selectorDrawable = 13;
        /**
          <p>This symbol is the offset where the {@link com.example.xjlib.R.attr#selectorEnabled}
          attribute's value can be found in the {@link #SlidingMenu} array.
          
          @attr name com.example.xjlib:selectorEnabled
        */
        public static final int SlidingMenu_selectorEnabled = 12;
        /**
          <p>This symbol is the offset where the {@link com.example.xjlib.R.attr#shadowDrawable}
          attribute's value can be found in the {@link #SlidingMenu} array.
          
          @attr name com.example.xjlib:shadowDrawable
        */
        public static final int SlidingMenu_shadowDrawable = 8;
        /**
          <p>This symbol is the offset where the {@link com.example.xjlib.R.attr#shadowWidth}
          attribute's value can be found in the {@link #SlidingMenu} array.
          
          @attr name com.example.xjlib:shadowWidth
        */
        public static final int SlidingMenu_shadowWidth = 9;
        /**
          <p>This symbol is the offset where the {@link com.example.xjlib.R.attr#touchModeAbove}
          attribute's value can be found in the {@link #SlidingMenu} array.
          
          @attr name com.example.xjlib:touchModeAbove
        */
        public static final int SlidingMenu_touchModeAbove = 6;
        /**
          <p>This symbol is the offset where the {@link com.example.xjlib.R.attr#touchModeBehind}
          attribute's value can be found in the {@link #SlidingMenu} array.
          
          @attr name com.example.xjlib:touchModeBehind
        */
        public static final int SlidingMenu_touchModeBehind = 7;
        /**
          <p>This symbol is the offset where the {@link com.example.xjlib.R.attr#viewAbove}
          attribute's value can be found in the {@link #SlidingMenu} array.
          
          @attr name com.example.xjlib:viewAbove
        */
        public static final int SlidingMenu_viewAbove = 1;
        /**
          <p>This symbol is the offset where the {@link com.example.xjlib.R.attr#viewBehind}
          attribute's value can be found in the {@link #SlidingMenu} array.
          
          @attr name com.example.xjlib:viewBehind
        */
        public static final int SlidingMenu_viewBehind = 2;
        /** Attributes that can be used with a StepsViewIndicator.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #StepsViewIndicator_numOfSteps com.example.xjlib:numOfSteps}</code></td><td></td></tr>
           </table>
           @see #StepsViewIndicator_numOfSteps
         */
        public static final int[] StepsViewIndicator = {
            0x7f01012f
        };
        /**
          <p>This symbol is the offset where the {@link com.example.xjlib.R.attr#numOfSteps}
          attribute's value can be found in the {@link #StepsViewIndicator} array.
          
          @attr name com.example.xjlib:numOfSteps
        */
        public static final int StepsViewIndicator_numOfSteps = 0;
        /** Attributes that can be used with a TasksCompletedView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #TasksCompletedView_radius com.example.xjlib:radius}</code></td><td></td></tr>
           <tr><td><code>{@link #TasksCompletedView_strokeWidth com.example.xjlib:strokeWidth}</code></td><td></td></tr>
           <tr><td><code>{@link #TasksCompletedView_circleColor com.example.xjlib:circleColor}</code></td><td></td></tr>
           <tr><td><code>{@link #TasksCompletedView_ringColor com.example.xjlib:ringColor}</code></td><td></td></tr>
           </table>
           @see #TasksCompletedView_radius
           @see #TasksCompletedView_strokeWidth
           @see #TasksCompletedView_circleColor
           @see #TasksCompletedView_ringColor
         */
        public static final int[] TasksCompletedView = {
            0x7f01010c, 0x7f01010d, 0x7f01010e, 0x7f01010f
        };
        /**
          <p>This symbol is the offset where the {@link com.example.xjlib.R.attr#circleColor}
          attribute's value can be found in the {@link #TasksCompletedView} array.
          
          @attr name com.example.xjlib:circleColor
        */
        public static final int TasksCompletedView_circleColor = 2;
        /**
          <p>This symbol is the offset where the {@link com.example.xjlib.R.attr#radius}
          attribute's value can be found in the {@link #TasksCompletedView} array.
          
          @attr name com.example.xjlib:radius
        */
        public static final int TasksCompletedView_radius = 0;
        /**
          <p>This symbol is the offset where the {@link com.example.xjlib.R.attr#ringColor}
          attribute's value can be found in the {@link #TasksCompletedView} array.
          
          @attr name com.example.xjlib:ringColor
        */
        public static final int TasksCompletedView_ringColor = 3;
        /**
          <p>This symbol is the offset where the {@link com.example.xjlib.R.attr#strokeWidth}
          attribute's value can be found in the {@link #TasksCompletedView} array.
          
          @attr name com.example.xjlib:strokeWidth
        */
        public static final int TasksCompletedView_strokeWidth = 1;
    }
}
