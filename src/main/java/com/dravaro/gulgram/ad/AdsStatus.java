package com.dravaro.gulgram.ad;

/**
 * A banner refuses new requests in RETRY, LOADING and UNAVAILABLE. READY, DONE and FAIL allow one.
 */
public enum AdsStatus {
    READY, // 준비
    LOADING, // 진행
    DONE, // 완료
    FAIL, // 실패
    UNAVAILABLE, // 이용불가 (invalid request 등)
    RETRY // 대기 (retry)
}
