/*
 * Defines compile-time constants naming the metrics table and ten of its columns. Because they are
 * const val, Kotlin inlines their values wherever they are referenced.
 */
package app.aggregation

// Database version and column names of the metrics table.
const val DB_VERSION = 1
const val METRICS_TABLE_NAME = "metrics"
const val METRICS_NAME = "name"
const val METRICS_GROUP_ID = "group_id"
const val METRICS_AGG_TYPES = "agg_types"
const val METRICS_START_TIME = "start_time"
const val METRICS_END_TIME = "end_time"
const val METRICS_INTERVAL = "interval"
const val METRICS_PARAMS = "params"
const val METRICS_COUNT = "count"
const val METRICS_SUM = "sum"
const val METRICS_VALUE_ARRAY = "value_array"
