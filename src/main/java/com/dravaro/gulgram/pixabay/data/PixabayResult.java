/*
 * Holds one page of a Pixabay response, the hits list plus the two counts total and totalHits,
 * through plain getters and setters with no checks.
 */
package com.dravaro.gulgram.pixabay.data;

import java.util.List;

public class PixabayResult {
    int total;
    int totalHits;
    List<PixabayData> hits;

    public List<PixabayData> getHits() {
        return hits;
    }

    public int getTotal() {
        return total;
    }

    public int getTotalHits() {
        return totalHits;
    }

    public void setHits(List<PixabayData> hits) {
        this.hits = hits;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTotalHits(int totalHits) {
        this.totalHits = totalHits;
    }
}
