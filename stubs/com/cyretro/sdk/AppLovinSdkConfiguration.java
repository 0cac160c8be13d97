// Stand-in for the AppLovin SDK's configuration type: a type only.
package com.cyretro.sdk;

public class AppLovinSdkConfiguration {
}
