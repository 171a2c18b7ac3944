// Stand-in for the Fragmentation library (me.yokeyword.fragmentation), which is not served.
// Only handed out by SupportFragmentDelegate.extraTransaction(); the app calls nothing on it.
package me.yokeyword.fragmentation;

/**
 * Has none of the library's builder or start methods.
 */
public class ExtraTransaction {

    final ISupportFragment from;

    ExtraTransaction(ISupportFragment from) {
        this.from = from;
    }
}
