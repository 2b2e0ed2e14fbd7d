package com.norbelix.mobile.lbs.appfactory;

public class QHAppFactory$SingletonClassInstance
{

    /**
     * Created once when this holder class loads. Every static accessor of the factory reads this
     * instance.
     */
    public static final QHAppFactory sAppinstance = new QHAppFactory();

}
