/*
 * Declares no members, so it carries only what baseBean provides.
 */
package com.qihoo.around.bean.citychoose;

public class IndexNumberBean extends baseBean{
}
