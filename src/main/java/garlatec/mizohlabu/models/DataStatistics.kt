/*
 * Immutable data class holding a total count and three per-category Long counts.
 */
package garlatec.mizohlabu.models

data class DataStatistics(
    val totalHlaCount: Long,
    val gospelCount: Long,
    val lengzemCount: Long,
    val lenglawngCount: Long
)
