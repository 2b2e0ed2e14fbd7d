package com.qihoo.around._public.event.login;

/** Posted when the user leaves the login screen without logging in. */
public class LoginCancelEvent {
}
