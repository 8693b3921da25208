/*
 * Empty package-private class with no members or behaviour.
 */
package com.bellelor.brandphhs.wifi.ui;

class PlaceholderStub {}
