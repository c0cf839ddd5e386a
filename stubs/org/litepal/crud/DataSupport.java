// Stand-in for LitePal's org.litepal.crud.DataSupport (the LitePal library is not served here):
// the base class of the app's table classes (AbstractBaseTable). The app calls none of its
// members, so it holds none.
package org.litepal.crud;

public class DataSupport {
}
