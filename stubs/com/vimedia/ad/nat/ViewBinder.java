// Stand-in for the host ad framework's ViewBinder: an empty host type.
package com.vimedia.ad.nat;

public class ViewBinder {
}
