/*
 * Keeps a focus state in Q, starting at Inactive; g0 and h0 read it and k0 replaces it. When q()
 * runs, it saves the current state, calls i0, and calls z0.b_2.b with this node if the state read
 * afterwards differs. S() acts by state: Active or Captured calls the focus owner's l(true),
 * ActiveParent calls j0 and then resets Q to Inactive, and Inactive only calls j0. e0 and j0 climb
 * the ancestor chain in the same way, and they scan an ancestor's nodes only when that ancestor's
 * aggregate bits H() overlap the mask.
 */
package androidx.compose.ui.focus

import q1.b1_2
import q1.c1_2
import q1.e0_2
import q1.q0_2
import q1.y0_2

class FocusTargetModifierNode : w0.h_2.c_2(), b1_2, p1.i_2 {
 
 private var Q: z0.j_2 = z0.j_2.Inactive

 fun g0(): z0.i_2 = Q

 fun h0(): z0.j_2 = Q

 fun k0(value: z0.j_2) {
 Q = value
 }

 fun f0(): o1.c_2? = k(o1.d_2.a()) as o1.c_2?

 override fun q() {
 val previous = g0()
 i0()
 if (previous != g0()) {
 z0.b_2.b(this)
 }
 }

 fun i0() {
 val focusState = g0()
 if (focusState == z0.j_2.Active || focusState == z0.j_2.Captured) {
 lateinit var focusProperties: i_2
 // focusProperties is read only after this block has assigned it through e0; if the block never
 // ran, the read would throw.
 c1_2.a(this) { focusProperties = e0() }
 if (!focusProperties.j()) {
 q1.i_2.i(this).getFocusOwner().l(true)
 }
 } else if (focusState != z0.j_2.ActiveParent) {
 z0.j_2.Active
 }
 }

 // Hands every ancestor of kind 4096 that is not also of kind 1024 to the focus owner.
 fun j0() {
 val mask = y0_2.a(4096) or y0_2.a(1024)
 if (!o().P()) {
 throw IllegalStateException("Check failed.")
 }
 var child = o().N()
 var parent: e0_2? = q1.i_2.h(this)
 while (parent != null) {
 if (parent.m0().l().H() and mask != 0) {
 while (child != null) {
 if (child.L() and mask != 0 && y0_2.a(1024) and child.L() == 0) {
 if (child !is z0.a_2) {
 throw IllegalStateException("Check failed.")
 }
 q1.i_2.i(this).getFocusOwner().k(child as z0.a_2)
 }
 child = child.N()
 }
 }
 parent = parent.p0()
 child = parent?.m0()?.o()
 }
 }

 override fun S() {
 val focusState = g0()
 if (focusState == z0.j_2.Active || focusState == z0.j_2.Captured) {
 q1.i_2.i(this).getFocusOwner().l(true)
 } else if (focusState == z0.j_2.ActiveParent) {
 j0()
 Q = z0.j_2.Inactive
 } else if (focusState == z0.j_2.Inactive) {
 j0()
 }
 }

 // Applies the ancestor property nodes, stopping at the first ancestor of kind 1024.
 fun e0(): i_2 {
 val properties = j_2()
 val mask = y0_2.a(2048) or y0_2.a(1024)
 if (!o().P()) {
 throw IllegalStateException("Check failed.")
 }
 var child = o().N()
 var parent: e0_2? = q1.i_2.h(this)
 label@ while (parent != null) {
 if (parent.m0().l().H() and mask != 0) {
 while (child != null) {
 if (child.L() and mask != 0) {
 // Unlike j0, which skips a kind-1024 node and keeps walking, this labelled break leaves both
 // loops, so property nodes above that ancestor are never applied.
 if (y0_2.a(1024) and child.L() != 0) break@label
 if (child !is z0.g_2) {
 throw IllegalStateException("Check failed.")
 }
 (child as z0.g_2).r(properties)
 }
 child = child.N()
 }
 }
 parent = parent.p0()
 child = parent?.m0()?.o()
 }
 return properties
 }

 object FocusTargetModifierElement : q0_2<FocusTargetModifierNode>() {
 override fun a(): FocusTargetModifierNode = FocusTargetModifierNode()

 override fun e(node: FocusTargetModifierNode): FocusTargetModifierNode = i(node)

 fun i(node: FocusTargetModifierNode): FocusTargetModifierNode = node

 override fun equals(other: Any?): Boolean = other === this

 override fun hashCode(): Int = 1739042953
 }
}
