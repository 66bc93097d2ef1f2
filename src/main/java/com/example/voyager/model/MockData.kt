/*
 * Supplies fixed content as lists built once, when the object is first accessed, so every reader
 * shares the same instances. The onboarding list has three pages, each pairing a drawable resource
 * with a title and a description. The notification list is the starting value of
 * AppState.notifications. Each notification is built from positional arguments: an id, a title, a
 * body, a time label and a boolean, which only the third entry sets to true.
 */
package com.example.voyager.model

import com.example.voyager.R

object MockData {
    val onboardingPages = listOf(
        OnboardingPage(
            R.drawable.onboarding_1,
            "Добро пожаловать!",
            "Откройте для себя возможности нашего приложения."
        ),
        OnboardingPage(
            R.drawable.onboarding_2,
            "Всё в одном месте",
            "Пользуйтесь удобными инструментами и функциями."
        ),
        OnboardingPage(
            R.drawable.onboarding_3,
            "Начните прямо сейчас",
            "Создайте аккаунт и получите доступ ко всем возможностям."
        )
    )

    val notifications = listOf(
        NotificationData("1", "Добро пожаловать!", "Рады видеть вас в Voyager. Открывайте новые места и маршруты!", "Сегодня", false),
        NotificationData("2", "Новый маршрут", "Для вас доступны новые интересные маршруты.", "Вчера", false),
        NotificationData("3", "Обновление приложения", "Мы улучшили работу приложения и добавили новые возможности.", "20 ноября", true)
    )
}
