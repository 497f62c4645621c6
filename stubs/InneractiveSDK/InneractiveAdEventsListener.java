/*
 * Stand-in for the Inneractive ad SDK, which can't be had here: the listener that the program's
 * helper.AdListener and helper.SpecAdListener implement. See IADView.
 */
package InneractiveSDK;

public interface InneractiveAdEventsListener {
    void inneractiveOnReceiveAd();
    void inneractiveOnFailedToReceiveAd();
    void inneractiveOnClickAd();
    void inneractiveOnSkipAd();
    void inneractiveOnReceiveDefaultAd();
}
