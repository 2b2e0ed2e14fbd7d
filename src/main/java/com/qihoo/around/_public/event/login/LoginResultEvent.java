package com.qihoo.around._public.event.login;

/** Posted when a login (or binding the phone) has finished. */
public class LoginResultEvent {
}
