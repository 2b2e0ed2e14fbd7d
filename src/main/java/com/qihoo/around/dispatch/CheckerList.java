package com.qihoo.around.dispatch;

import java.util.ArrayList;

// order matters: the home checker is the fallback and always handles the intent
class CheckerList extends ArrayList<IntentDispatcher.IntentChecker> {
    CheckerList(IntentDispatcher dispatcher) {
        add(dispatcher.new UrlChecker());
        add(dispatcher.new PushChecker());
        add(dispatcher.new HomeChecker());
    }
}
