/*
 * Holds 36 composable lambdas as shared values. Each is built once by composableLambdaInstance
 * when the object is first accessed, and every reader then reuses it, so each composition gets the
 * same instance rather than a new lambda. Each property wraps its own block object. The block's
 * suffix number does not follow the property number, and each suffix from 1 to 36 is used exactly
 * once. Seven properties take a RowScope receiver as Function3, and the other 29 are plain
 * Function2 of Composer and the changed flags.
 */
package com.milelio.bdcamera.ui.watermark

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * 为 Compose 创建的 lambda 实例
 */
internal object `ComposableSingletons$WaterMarkExtendsItemPanelKt` {
    /**
     * composableLambdaInstance takes a key, a tracked flag and the block. Every call here passes
     * false, so none of these lambdas is tracked, and no two keys in this object are equal. The
     * Function3 form receives the RowScope first, then the Composer and the changed Int, which
     * fits a slot declared as a RowScope composable.
     */
    val lambda_1: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-287048562,
        false, `ComposableSingletons$WaterMarkExtendsItemPanelKt$1`) as Function3<RowScope, Composer, Int, Unit>
    /**
     * lambda_2 wraps block 12, not block 2, and lambda_10 below wraps block 2. When changing one
     * entry, find it by the block it names, not by its property number.
     */
    val lambda_2: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-524536927,
        false, `ComposableSingletons$WaterMarkExtendsItemPanelKt$12`) as Function3<RowScope, Composer, Int, Unit>
    val lambda_3: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-2010532477,
        false, `ComposableSingletons$WaterMarkExtendsItemPanelKt$23`) as Function3<RowScope, Composer, Int, Unit>
    val lambda_4: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(748679303,
        false, `ComposableSingletons$WaterMarkExtendsItemPanelKt$31`) as Function3<RowScope, Composer, Int, Unit>
    /**
     * From here the properties switch to Function2 of Composer and Int, a composable with no
     * receiver. The cast fixes the declared type, so one of these cannot be passed where a
     * RowScope slot is expected.
     */
    val lambda_5: Function2<Composer, Int, Unit> = composableLambdaInstance(1079815575,
        false, `ComposableSingletons$WaterMarkExtendsItemPanelKt$32`) as Function2<Composer, Int, Unit>
    val lambda_6: Function2<Composer, Int, Unit> = composableLambdaInstance(829890856,
        false, `ComposableSingletons$WaterMarkExtendsItemPanelKt$33`) as Function2<Composer, Int, Unit>
    val lambda_7: Function2<Composer, Int, Unit> = composableLambdaInstance(987469081,
        false, `ComposableSingletons$WaterMarkExtendsItemPanelKt$34`) as Function2<Composer, Int, Unit>
    val lambda_8: Function2<Composer, Int, Unit> = composableLambdaInstance(14962690,
        false, `ComposableSingletons$WaterMarkExtendsItemPanelKt$35`) as Function2<Composer, Int, Unit>
    val lambda_9: Function2<Composer, Int, Unit> = composableLambdaInstance(-1358046135,
        false, `ComposableSingletons$WaterMarkExtendsItemPanelKt$36`) as Function2<Composer, Int, Unit>
    /**
     * lambda_10 through lambda_19 wrap blocks 2 to 11 in order. Block 12 is skipped because
     * lambda_2 holds it, and lambda_20 resumes at 13.
     */
    val lambda_10: Function2<Composer, Int, Unit> = composableLambdaInstance(-1951183958,
        false, `ComposableSingletons$WaterMarkExtendsItemPanelKt$2`) as Function2<Composer, Int, Unit>
    val lambda_11: Function2<Composer, Int, Unit> = composableLambdaInstance(-1769450709,
        false, `ComposableSingletons$WaterMarkExtendsItemPanelKt$3`) as Function2<Composer, Int, Unit>
    val lambda_12: Function2<Composer, Int, Unit> = composableLambdaInstance(1351206848,
        false, `ComposableSingletons$WaterMarkExtendsItemPanelKt$4`) as Function2<Composer, Int, Unit>
    val lambda_13: Function2<Composer, Int, Unit> = composableLambdaInstance(1481071426,
        false, `ComposableSingletons$WaterMarkExtendsItemPanelKt$5`) as Function2<Composer, Int, Unit>
    val lambda_14: Function2<Composer, Int, Unit> = composableLambdaInstance(-601479933,
        false, `ComposableSingletons$WaterMarkExtendsItemPanelKt$6`) as Function2<Composer, Int, Unit>
    val lambda_15: Function2<Composer, Int, Unit> = composableLambdaInstance(-852005793,
        false, `ComposableSingletons$WaterMarkExtendsItemPanelKt$7`) as Function2<Composer, Int, Unit>
    val lambda_16: Function2<Composer, Int, Unit> = composableLambdaInstance(1053205194,
        false, `ComposableSingletons$WaterMarkExtendsItemPanelKt$8`) as Function2<Composer, Int, Unit>
    val lambda_17: Function2<Composer, Int, Unit> = composableLambdaInstance(83314696,
        false, `ComposableSingletons$WaterMarkExtendsItemPanelKt$9`) as Function2<Composer, Int, Unit>
    val lambda_18: Function2<Composer, Int, Unit> = composableLambdaInstance(-401630553,
        false, `ComposableSingletons$WaterMarkExtendsItemPanelKt$10`) as Function2<Composer, Int, Unit>
    val lambda_19: Function2<Composer, Int, Unit> = composableLambdaInstance(1774684807,
        false, `ComposableSingletons$WaterMarkExtendsItemPanelKt$11`) as Function2<Composer, Int, Unit>
    val lambda_20: Function2<Composer, Int, Unit> = composableLambdaInstance(-375550390,
        false, `ComposableSingletons$WaterMarkExtendsItemPanelKt$13`) as Function2<Composer, Int, Unit>
    val lambda_21: Function2<Composer, Int, Unit> = composableLambdaInstance(-264094006,
        false, `ComposableSingletons$WaterMarkExtendsItemPanelKt$14`) as Function2<Composer, Int, Unit>
    val lambda_22: Function2<Composer, Int, Unit> = composableLambdaInstance(-1233984504,
        false, `ComposableSingletons$WaterMarkExtendsItemPanelKt$15`) as Function2<Composer, Int, Unit>
    val lambda_23: Function2<Composer, Int, Unit> = composableLambdaInstance(-1718929753,
        false, `ComposableSingletons$WaterMarkExtendsItemPanelKt$16`) as Function2<Composer, Int, Unit>
    val lambda_24: Function2<Composer, Int, Unit> = composableLambdaInstance(-1230922923,
        false, `ComposableSingletons$WaterMarkExtendsItemPanelKt$17`) as Function2<Composer, Int, Unit>
    val lambda_25: Function2<Composer, Int, Unit> = composableLambdaInstance(-940386733,
        false, `ComposableSingletons$WaterMarkExtendsItemPanelKt$18`) as Function2<Composer, Int, Unit>
    val lambda_26: Function2<Composer, Int, Unit> = composableLambdaInstance(-1808311274,
        false, `ComposableSingletons$WaterMarkExtendsItemPanelKt$19`) as Function2<Composer, Int, Unit>
    val lambda_27: Function2<Composer, Int, Unit> = composableLambdaInstance(1403220894,
        false, `ComposableSingletons$WaterMarkExtendsItemPanelKt$20`) as Function2<Composer, Int, Unit>
    val lambda_28: Function2<Composer, Int, Unit> = composableLambdaInstance(1224928649,
        false, `ComposableSingletons$WaterMarkExtendsItemPanelKt$21`) as Function2<Composer, Int, Unit>
    /**
     * lambda_29 returns to the RowScope form among Function2 entries, and lambda_31 and lambda_32
     * are the only Function3 ones after it. A property's arity therefore cannot be inferred from
     * its position in the list.
     */
    val lambda_29: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1542381848,
        false, `ComposableSingletons$WaterMarkExtendsItemPanelKt$22`) as Function3<RowScope, Composer, Int, Unit>
    /**
     * lambda_30 wraps block 24, the number skipped between lambda_29 (22) and lambda_31 (25),
     * because block 23 already went to lambda_3.
     */
    val lambda_30: Function2<Composer, Int, Unit> = composableLambdaInstance(-161364465,
        false, `ComposableSingletons$WaterMarkExtendsItemPanelKt$24`) as Function2<Composer, Int, Unit>
    val lambda_31: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(2081837607,
        false, `ComposableSingletons$WaterMarkExtendsItemPanelKt$25`) as Function3<RowScope, Composer, Int, Unit>
    val lambda_32: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-455502551,
        false, `ComposableSingletons$WaterMarkExtendsItemPanelKt$26`) as Function3<RowScope, Composer, Int, Unit>
    val lambda_33: Function2<Composer, Int, Unit> = composableLambdaInstance(-611587794,
        false, `ComposableSingletons$WaterMarkExtendsItemPanelKt$27`) as Function2<Composer, Int, Unit>
    val lambda_34: Function2<Composer, Int, Unit> = composableLambdaInstance(-1880257873,
        false, `ComposableSingletons$WaterMarkExtendsItemPanelKt$28`) as Function2<Composer, Int, Unit>
    val lambda_35: Function2<Composer, Int, Unit> = composableLambdaInstance(1435692321,
        false, `ComposableSingletons$WaterMarkExtendsItemPanelKt$29`) as Function2<Composer, Int, Unit>
    /**
     * lambda_36 is the last property and wraps block 30. Blocks 31 to 36 went to lambda_4 through
     * lambda_9 near the top.
     */
    val lambda_36: Function2<Composer, Int, Unit> = composableLambdaInstance(-1520663769,
        false, `ComposableSingletons$WaterMarkExtendsItemPanelKt$30`) as Function2<Composer, Int, Unit>
}
