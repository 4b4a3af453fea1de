package com.iflytek.ichang.activity;

/** One row of a grade table: a title and its description. */
class GradeItem {
    final String title;
    final String description;

    GradeItem(GradeSpecificationActivity activity, String title, String description) {
        this.title = title;
        this.description = description;
    }
}
