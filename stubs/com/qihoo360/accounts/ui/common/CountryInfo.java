/* Stand-in for the account SDK's country entry: name (state), calling code (zone) and the pattern
 * its mobile numbers match. */
package com.qihoo360.accounts.ui.common;

public class CountryInfo {
    private final String name;
    private final String code;
    private final String pattern;

    public CountryInfo(String name, String code, String pattern) {
        this.name = name;
        this.code = code;
        this.pattern = pattern;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getPattern() {
        return pattern;
    }
}
