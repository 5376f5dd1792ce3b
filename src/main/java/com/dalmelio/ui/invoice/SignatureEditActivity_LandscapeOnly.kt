/*
 * Same signature editor under a separate class name, adding no behavior of its own.
 */
package com.dalmelio.ui.invoice

class SignatureEditActivity_LandscapeOnly : SignatureEditActivity()
