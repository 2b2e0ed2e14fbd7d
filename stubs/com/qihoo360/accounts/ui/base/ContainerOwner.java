/* Stand-in for the account SDK's ContainerOwner: a view that knows its ViewContainer. */
package com.qihoo360.accounts.ui.base;

import com.qihoo360.accounts.ui.v.ViewContainer;

public interface ContainerOwner {
    ViewContainer getContainer();
}
