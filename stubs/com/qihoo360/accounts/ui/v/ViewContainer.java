/* Stand-in for the account SDK's view container: the screen that switches between its login views
 * (1 login, 2/3 register, 9 country list, 10 oversea login). ui.a.AddAccountActivity is one. */
package com.qihoo360.accounts.ui.v;

public interface ViewContainer {
    String getAuthKey();

    String getAuthValue();

    void goBack();

    void showView(int which);

    boolean isPrimaryRegister();

    void setOnCountrySelectedListener(CountrySelectView.OnCountryItemClickListener listener);
}
