package com.qihoo.around.fanbu.activities;

/**
 * Base of the chat screens (private chat, reward): counted screens like the message list.
 */
public class ImBaseActivity extends UrlCountActivity {
}
