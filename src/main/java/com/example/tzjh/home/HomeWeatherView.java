/*
 * Builds the home page's location and weather block. The constructor inflates the layout, shows
 * MyApplication.loaclAddress and makes the whole view its own click listener. A click opens
 * ActivityMyWeb on MyApplication.weather_url under the weather title.
 */
package com.example.tzjh.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorterio.livingstep.R;
import com.example.tzjh.ActivityMyWeb;
import com.example.tzjh.MyApplication;

/**
 * 首页位置与天气入口：显示当前位置，点击打开天气网页
 */
public class HomeWeatherView implements View.OnClickListener {
	private Context _con = null;
	private View _view = null;

	public HomeWeatherView(Context con) {
		_con = con;
		// Inflated without a parent, so the layout params come from whoever adds getView() to a
		// container.
		_view = LayoutInflater.from(_con).inflate(R.layout.view_home_weather, null);
		TextView tv_address = (TextView) _view.findViewById(R.id.tv_weather_address);
		// The address is read once, at construction; showing a later value needs a new instance.
		tv_address.setText(MyApplication.loaclAddress);
		_view.setOnClickListener(this);
	}

	public View getView() {
		return _view;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(_con, ActivityMyWeb.class);
		intent.putExtra("url", MyApplication.weather_url);
		intent.putExtra("title", _con.getString(R.string.home_weather_title));
		_con.startActivity(intent);
	}
}
