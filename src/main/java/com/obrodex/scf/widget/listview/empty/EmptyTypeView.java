package com.obrodex.scf.widget.listview.empty;

/**
 * empty type view
 */
public interface EmptyTypeView {

     /**
      * SimplifyListView.setEmptyType passes the caller's code here unchanged.
      */
     void setEmptyType(int emptyState);

}
