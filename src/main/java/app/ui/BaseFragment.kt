/*
 * Gives app.ui code the app.p2p.screens BaseFragment unchanged, with nothing added.
 */
package app.ui

abstract class BaseFragment : app.p2p.screens.BaseFragment()
