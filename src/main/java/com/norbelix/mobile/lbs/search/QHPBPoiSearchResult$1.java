package com.norbelix.mobile.lbs.search;

class QHPBPoiSearchResult$1
{
}
