/*
 * Single entry point for asking whether a newer app version exists.
 */
package com.obrodex.scf.update;

public interface VersionChecker {

  void checkVersion();
}
