/*
 * Stateless holder whose empty static methods let callers force this class to load and initialize.
 */
package com.norbelix.mobile.lbs.search;

import com.google.protobuf.ExtensionRegistryLite;

public final class QHPBPoiSearchResult {

  private QHPBPoiSearchResult() {}

  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  public static void internalForceInit() {}
}
