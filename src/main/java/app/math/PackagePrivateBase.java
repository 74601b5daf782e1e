/*
 * Empty abstract class visible only inside app.math, declaring no members.
 */
package app.math;

abstract class PackagePrivateBase {
}
