/*
 * Three constants, Normal, Simulate and Navigate, with no behavior attached.
 */
package com.qihoo.around.qmap.bean;

public enum NaviState {
    Normal,Simulate,Navigate;
}
