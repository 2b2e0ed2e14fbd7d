/*
 * Stand-in for the account SDK's input checks. Results (0 = valid), as ui.dialog.DialogUtils maps
 * them to messages: password 1 null, 2 blank, 3 shorter than 6, 4 longer than 20, 5 Chinese
 * characters, 6 all one character, 7 a run of consecutive characters, 8 digits only and shorter
 * than 8; phone 1 null, 2 blank, 3 not an 11-digit mobile number; email 1 null, 2 blank, 3 not an
 * address.
 */
package com.qihoo360.accounts.base.utils;

public class AccountValidator {
    public static int checkPassword(String password) {
        if (password == null) {
            return 1;
        }
        if (password.trim().length() == 0 || password.contains(" ")) {
            return 2;
        }
        if (password.length() < 6) {
            return 3;
        }
        if (password.length() > 20) {
            return 4;
        }
        if (password.matches(".*[\\u4e00-\\u9fa5].*")) {
            return 5;
        }
        boolean same = true;
        boolean up = true;
        boolean down = true;
        for (int i = 1; i < password.length(); i++) {
            int diff = password.charAt(i) - password.charAt(i - 1);
            same &= diff == 0;
            up &= diff == 1;
            down &= diff == -1;
        }
        if (same) {
            return 6;
        }
        if (up || down) {
            return 7;
        }
        if (password.matches("[0-9]{6,7}")) {
            return 8;
        }
        return 0;
    }

    public static int checkPhone(String phone) {
        if (phone == null) {
            return 1;
        }
        if (phone.trim().length() == 0) {
            return 2;
        }
        return phone.trim().matches("1[0-9]{10}") ? 0 : 3;
    }

    public static int checkEmail(String email) {
        if (email == null) {
            return 1;
        }
        if (email.trim().length() == 0) {
            return 2;
        }
        return email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? 0 : 3;
    }
}
