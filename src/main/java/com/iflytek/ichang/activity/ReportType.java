package com.iflytek.ichang.activity;

/** What a report is about; sent by its name. */
public enum ReportType {
    dynamic, works
}
