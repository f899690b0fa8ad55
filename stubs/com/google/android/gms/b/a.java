// Stand-in for a Google Play services type that the app only declares fields of (Home, ActualizarMiCuenta).
package com.google.android.gms.b;

public class a {
}
