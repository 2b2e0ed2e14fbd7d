/*
 * Login view that adds a link to overseas login, which can be hidden, and a quick-register link.
 * The register link opens view 2 or 3 depending on the container's primary-register setting.
 * Clicks on these two ids are handled here, and all other clicks go to LoginView.
 */
package com.qihoo360.accounts.ui.v;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.qihoo360.accounts.R;

public class MainlandLoginView extends LoginView {

    private TextView overseaView;
    /**
     * Defaults to true, so the overseas link is shown and clickable unless
     * setSupportOversea(false) is called.
     */
    private boolean supportOversea = true;

    public MainlandLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindOverseaView();

        findViewById(R.id.login_quick_register).setOnClickListener(this);

        setupMainlandViews();
    }

    private void bindOverseaView() {
        overseaView = (TextView) findViewById(R.id.qihoo_accounts_login_oversea);
        refreshOverseaVisibility();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.qihoo_accounts_login_oversea) {
            container.showView(10);
        } else if (id == R.id.login_quick_register) {
            if (container.isPrimaryRegister()) {
                container.showView(2);
            } else {
                container.showView(3);
            }
        } else {
            super.onClick(v);
        }
    }

    /**
     * Call this only after inflation, since refreshOverseaVisibility uses overseaView, which is
     * bound in onFinishInflate.
     */
    public void setSupportOversea(boolean supportOversea) {
        this.supportOversea = supportOversea;
        refreshOverseaVisibility();
    }

    private void refreshOverseaVisibility() {
        if (supportOversea) {
            overseaView.setVisibility(View.VISIBLE);
            // The click listener is attached only in the visible branch; hiding the link does not
            // remove it.
            overseaView.setOnClickListener(this);
        } else {
            overseaView.setVisibility(View.GONE);
        }
    }
}
