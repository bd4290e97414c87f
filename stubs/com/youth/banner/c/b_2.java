/* Stand-in for the youth banner's OnBannerListener (obfuscated name, not served here): a(position) on a click. */
package com.youth.banner.c;

public interface b_2 {
    void a(int position);
}
