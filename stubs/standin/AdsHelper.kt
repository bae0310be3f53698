// Stand-in for the ad network's helper, which is not rebuilt here: no ads load or show; it only
// keeps the switch the app turns off while the user is away in a system settings screen.
package standin

class AdsHelper {
    var isAdsEnabled = true
}
