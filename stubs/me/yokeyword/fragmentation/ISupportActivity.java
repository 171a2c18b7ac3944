// Stand-in for the Fragmentation library (me.yokeyword.fragmentation), which is not served:
// the activity side of the contract, as base/CoreActivity implements it.
package me.yokeyword.fragmentation;

/**
 * Lacks the library interface's extraTransaction and animator methods.
 */
public interface ISupportActivity {

    SupportActivityDelegate getSupportDelegate();

    /** Back press that no visible fragment handled. */
    void onBackPressedSupport();
}
