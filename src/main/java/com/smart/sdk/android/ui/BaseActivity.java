package com.smart.sdk.android.ui; public class BaseActivity extends android.app.Activity {}
