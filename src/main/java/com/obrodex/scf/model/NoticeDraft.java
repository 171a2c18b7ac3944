package com.obrodex.scf.model;

/**
 * Station message row: the same fields as an announcement row.
 */
public class NoticeDraft extends Notice {
}
