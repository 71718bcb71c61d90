package com.dravaro.gulgram.ui.edit.task;

import android.graphics.Bitmap;

/**
 * Plain result holder; every field stays null until set.
 */
public class StartThreadResult {
    public String _projectKey = null; // 프로젝트 키
    public String _bitmapPath = null; // 비트맵 경로
    public Bitmap _bitmap = null; //복원되지 않은 원본 비트맵
    public Bitmap _bitmapBlur = null; //복원되지 않고 이미 블러처리 된 비트맵
}
