/*
 * Empty base type that MatchSprite extends and scheduleFrame receives as its node.
 */
package com.solnolin.io.main;

class RenderNode {
}
