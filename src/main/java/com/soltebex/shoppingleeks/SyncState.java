/*
 * Mutable holder of sync and feature flags with package-level fields, read and changed directly by
 * other code in the package.
 */
package com.soltebex.shoppingleeks;

public final class SyncState
{
  /**
   * A new instance starts enabled, active and auto-syncing, with sendAll, syncPending and
   * suppliers on.
   */
  Boolean enabled = Boolean.valueOf(true);
  int count = 0;
  Boolean pending = Boolean.valueOf(false);
  /**
   * The string fields start empty rather than null.
   */
  String user = "";
  String resid = "";
  Boolean onlineSupplier = Boolean.valueOf(false);
  Boolean sendAll = Boolean.valueOf(true);
  Boolean syncPending = Boolean.valueOf(true);
  Boolean sendSupplierId = Boolean.valueOf(false);
  Boolean autoSync = Boolean.valueOf(true);
  Boolean active = Boolean.valueOf(true);
  String idClee = "";
  Boolean restricted = Boolean.valueOf(false);
  Boolean productStockEnabled = Boolean.valueOf(false);
  Boolean suppliersEnabled = Boolean.valueOf(true);
}
