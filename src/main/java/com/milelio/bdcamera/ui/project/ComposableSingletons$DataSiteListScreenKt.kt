/*
 * Creates twenty-three composable lambdas once, when this object is first used, so the data site
 * list screen can reuse the same instances on every recomposition instead of allocating new ones.
 * Each field passes composableLambdaInstance a distinct integer key, false for the tracked flag
 * and one numbered singleton object. It then casts the result to the function shape its call site
 * needs. Field numbers do not follow object suffixes: lambda_2 wraps object 12 and lambda_10 wraps
 * object 2, so match fields to objects by suffix when editing.
 */
package com.milelio.bdcamera.ui.project

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * 数据点位列表 - Composable Singletons
 */
@Suppress("ClassName", "UNCHECKED_CAST")
object `ComposableSingletons$DataSiteListScreenKt` {
    /**
     * Function2<Composer, Int, Unit> is a composable with no receiver, and the runtime passes it
     * the Composer and an Int of change flags. Generic type arguments are not checked at runtime,
     * which is why UNCHECKED_CAST is suppressed on the object.
     */
    internal val lambda_1 = composableLambdaInstance(-149210937, false, `ComposableSingletons$DataSiteListScreenKt$1`) as Function2<Composer, Int, Unit>
    /**
     * Function3 with RowScope first is a composable that runs inside a Row, and the row scope
     * arrives as an ordinary first argument before the Composer and Int.
     */
    internal val lambda_2 = composableLambdaInstance(1232365754, false, `ComposableSingletons$DataSiteListScreenKt$12`) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_3 = composableLambdaInstance(134337593, false, `ComposableSingletons$DataSiteListScreenKt$17`) as Function2<Composer, Int, Unit>
    internal val lambda_4 = composableLambdaInstance(-141499614, false, `ComposableSingletons$DataSiteListScreenKt$18`) as Function2<Composer, Int, Unit>
    internal val lambda_5 = composableLambdaInstance(516883265, false, `ComposableSingletons$DataSiteListScreenKt$19`) as Function2<Composer, Int, Unit>
    internal val lambda_6 = composableLambdaInstance(-1279231407, false, `ComposableSingletons$DataSiteListScreenKt$20`) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_7 = composableLambdaInstance(1409838777, false, `ComposableSingletons$DataSiteListScreenKt$21`) as Function2<Composer, Int, Unit>
    /**
     * LazyItemScope lambdas are lazy list item bodies, and lambda_8 and lambda_9 are the only two
     * of this shape here.
     */
    internal val lambda_8 = composableLambdaInstance(370333530, false, `ComposableSingletons$DataSiteListScreenKt$22`) as Function3<LazyItemScope, Composer, Int, Unit>
    internal val lambda_9 = composableLambdaInstance(748183441, false, `ComposableSingletons$DataSiteListScreenKt$23`) as Function3<LazyItemScope, Composer, Int, Unit>
    internal val lambda_10 = composableLambdaInstance(-173761884, false, `ComposableSingletons$DataSiteListScreenKt$2`) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_11 = composableLambdaInstance(-66852952, false, `ComposableSingletons$DataSiteListScreenKt$3`) as Function3<RowScope, Composer, Int, Unit>
    internal val lambda_12 = composableLambdaInstance(-294556488, false, `ComposableSingletons$DataSiteListScreenKt$4`) as Function2<Composer, Int, Unit>
    internal val lambda_13 = composableLambdaInstance(-1563226567, false, `ComposableSingletons$DataSiteListScreenKt$5`) as Function2<Composer, Int, Unit>
    internal val lambda_14 = composableLambdaInstance(-758237983, false, `ComposableSingletons$DataSiteListScreenKt$6`) as Function2<Composer, Int, Unit>
    internal val lambda_15 = composableLambdaInstance(-1585106957, false, `ComposableSingletons$DataSiteListScreenKt$7`) as Function2<Composer, Int, Unit>
    internal val lambda_16 = composableLambdaInstance(-876597488, false, `ComposableSingletons$DataSiteListScreenKt$8`) as Function2<Composer, Int, Unit>
    internal val lambda_17 = composableLambdaInstance(-1929249036, false, `ComposableSingletons$DataSiteListScreenKt$9`) as Function2<Composer, Int, Unit>
    internal val lambda_18 = composableLambdaInstance(1802812892, false, `ComposableSingletons$DataSiteListScreenKt$10`) as Function2<Composer, Int, Unit>
    internal val lambda_19 = composableLambdaInstance(-219387463, false, `ComposableSingletons$DataSiteListScreenKt$11`) as Function2<Composer, Int, Unit>
    /**
     * lambda_20 to lambda_23 wrap objects 13 to 16 in order, skipping 12 because lambda_2 already
     * uses it.
     */
    internal val lambda_20 = composableLambdaInstance(1794756765, false, `ComposableSingletons$DataSiteListScreenKt$13`) as Function2<Composer, Int, Unit>
    internal val lambda_21 = composableLambdaInstance(940508731, false, `ComposableSingletons$DataSiteListScreenKt$14`) as Function2<Composer, Int, Unit>
    internal val lambda_22 = composableLambdaInstance(-1081691624, false, `ComposableSingletons$DataSiteListScreenKt$15`) as Function2<Composer, Int, Unit>
    internal val lambda_23 = composableLambdaInstance(932452604, false, `ComposableSingletons$DataSiteListScreenKt$16`) as Function2<Composer, Int, Unit>
}
