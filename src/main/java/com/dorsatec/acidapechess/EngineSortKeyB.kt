package com.dorsatec.acidapechess

/**
 * Sort key selector that orders IndicatorCount entries by their count value.
 */
internal object EngineSortKeyB : (EngineManager.IndicatorCount) -> Comparable<*>? {

    override fun invoke(indicator: EngineManager.IndicatorCount): Comparable<*>? {
        return indicator.count
    }
}
