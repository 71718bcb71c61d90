/*
 * Declares an empty package-private class with no members.
 */
package com.dravaro.gulgram.ad;

class AdsView2 {
}
