package com.obrodex.scf.model;

/**
 * Station message row: the same fields as an announcement row (category holds the article id).
 */
public class NoticeDraft extends Notice {
}
