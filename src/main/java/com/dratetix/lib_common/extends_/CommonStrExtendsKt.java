/*
 * Empty holder class that declares no members.
 */
package com.dratetix.lib_common.extends_;

public final class CommonStrExtendsKt {

}
