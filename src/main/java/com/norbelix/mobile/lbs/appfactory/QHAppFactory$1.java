package com.norbelix.mobile.lbs.appfactory;

/**
 * This class has no members.
 */
class QHAppFactory$1
{
}
