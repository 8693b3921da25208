package com.hp.smartmobile.service.impl; public class SmartMobileAlipayManager {}
