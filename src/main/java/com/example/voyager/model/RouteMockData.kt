/*
 * Supplies a fixed, in-memory catalogue of four sample routes, each a fully filled RouteData with
 * its own ordered list of GeoPoint coordinates. Distances and durations are ready-made Russian
 * display strings rather than numbers, so nothing here can sum or sort them numerically. Ids run 1
 * to 4 without gaps or duplicates, which makes them usable as lookup keys.
 */
package com.example.voyager.model

/**
 * As a Kotlin object this is a single shared instance, initialised on first access, so every
 * caller reads the same route list.
 */
object RouteMockData {
    /**
     * Read-only list built once; the eight-digit hex colour literals exceed Int's range, so Kotlin
     * types them as Long. Routes 1 and 4 reuse the same colour value, and routes 1 and 2 start at
     * the identical first GeoPoint (61.789, 34.359), so neither colour nor starting point tells
     * routes apart. Point order within each list is the order the path is given; routes 2 and 4
     * have five points, the others four.
     */
    val routes = listOf(
        RouteData(
            id = 1,
            title = "Лесная тропа",
            location = "Пригород",
            distance = "5.2 км",
            duration = "2 часа 10 минут",
            difficulty = "Легкий",
            rating = 4.8f,
            description = "Спокойный маршрут среди деревьев, с небольшими холмами и красивыми видами.",
            color = 0xFF7869DF,
            points = listOf("Смотровая площадка", "Родник", "Лесная поляна"),
            completedCount = 120,
            elevationGain = 284,
            routeType = "Пеший",
            mapPoints = listOf(
                GeoPoint(61.789, 34.359),
                GeoPoint(61.791, 34.363),
                GeoPoint(61.794, 34.367),
                GeoPoint(61.797, 34.371)
            )
        ),
        RouteData(
            id = 2,
            title = "Горный маршрут",
            location = "Горная местность",
            distance = "12.4 км",
            duration = "5 часов 20 минут",
            difficulty = "Средний",
            rating = 4.9f,
            description = "Маршрут с панорамными видами, подъемами и красивыми горными пейзажами.",
            color = 0xFF526FEA,
            points = listOf("Перевал", "Вершина", "Панорама", "Приют"),
            completedCount = 760,
            elevationGain = 156,
            routeType = "Треккинг",
            mapPoints = listOf(
                GeoPoint(61.789, 34.359),
                GeoPoint(61.7925, 34.364),
                GeoPoint(61.796, 34.369),
                GeoPoint(61.800, 34.375),
                GeoPoint(61.803, 34.379)
            )
        ),
        RouteData(
            id = 3,
            title = "Озеро и долина",
            location = "Загородная местность",
            distance = "7.8 км",
            duration = "3 часа 30 минут",
            difficulty = "Легкий",
            rating = 4.6f,
            description = "Прогулка вдоль озера и через долину. Подойдет для неспешного отдыха и фотографий.",
            color = 0xFF9B75E8,
            points = listOf("Берег", "Пирс", "Долина"),
            completedCount = 95,
            elevationGain = 412,
            routeType = "Вело",
            mapPoints = listOf(
                GeoPoint(61.7865, 34.355),
                GeoPoint(61.7895, 34.361),
                GeoPoint(61.793, 34.366),
                GeoPoint(61.796, 34.372)
            )
        ),
        RouteData(
            id = 4,
            title = "Скалистый путь",
            location = "Природный парк",
            distance = "15.0 км",
            duration = "6 часов 15 минут",
            difficulty = "Сложный",
            rating = 4.7f,
            description = "Продолжительный маршрут с каменистыми участками и несколькими сложными подъемами.",
            color = 0xFF7869DF,
            points = listOf("Скалы", "Перевал", "Видовая точка", "Каньон"),
            completedCount = 540,
            elevationGain = 98,
            routeType = "Треккинг",
            mapPoints = listOf(
                GeoPoint(61.782, 34.352),
                GeoPoint(61.786, 34.358),
                GeoPoint(61.790, 34.364),
                GeoPoint(61.795, 34.370),
                GeoPoint(61.799, 34.376)
            )
        )
    )
}
