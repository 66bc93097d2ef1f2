/*
 * Named opaque ARGB colors for drawing the mascot and its night-mountain scene, grouped by what
 * they paint. They are read-only top-level vals in the same package as the app palette, so drawing
 * code in this package can use them without imports.
 */
package com.example.voyager.ui.theme

import androidx.compose.ui.graphics.Color

// ============================================
// Mascot palette
// ============================================

// Seal shading
val SealShadow = Color(0xFF070A16)

// Tiny snow puffs scattered over the fur
val SealSnowPuff = Color(0xFFDDD6FF)

// Hiker body
val HikerBody = Color(0xFF6A739B)

// Darker shade of the hiker body
val HikerShade = Color(0xFF4C5578)

// Trekking pole
val HikerPole = Color(0xFF9AA2C0)

// Rucksack straps over the fur
val HikerStrap = Color(0xFFC9B98F)

// Lantern core and beam
val LampCore = Color(0xFFFFD9A0)
/**
 * LampBeam holds the same value as ScenePin below. They are separate literals, so editing one does
 * not update the other.
 */
val LampBeam = Color(0xFFFFBD69)

// Soft glow for mascot decorations
val BloomWarm = Color(0xFFF2E3C0)

// Trail map paper, edge and tick marks
val TrailPaper = Color(0xFFD8C79E)
val TrailPaperEdge = Color(0xFF8A7B5C)
val TrailPaperTick = Color(0xFFB7A67F)

// Night sky, mist, vignette and moon
val SceneSkyTop = Color(0xFF0E1226)
val SceneSkyBottom = Color(0xFF080C18)
val SceneMist = Color(0xFF9FB4E8)
val SceneVignette = Color(0xFF05070F)
val SceneMoon = Color(0xFFF6F1E3)
val SceneMoonCrater = Color(0xFFD9D2BE)

// Ridges and mountains
val SceneRidgeFar = Color(0xFF232B4E)
val SceneRidgeLight = Color(0xFF2E3760)
val SceneRidgeDark = Color(0xFF1E2544)
val SceneMountainFar = Color(0xFF1C2242)
val SceneMountainShade = Color(0xFF151A35)
val SceneMountainMid = Color(0xFF252C50)
val SceneSnowCap = Color(0xFFDDE4FF)

// Trees and ground
val SceneTreeFar = Color(0xFF2A3157)
val SceneTreeMid = Color(0xFF20274A)
val SceneTreeNear = Color(0xFF131936)
val SceneGroundTop = Color(0xFF2E3560)
val SceneGroundBottom = Color(0xFF171C3A)
val ScenePathSnow = Color(0xFF3A4270)
val SceneForeground = Color(0xFF141935)
val SceneMound = Color(0xFF1B2244)

// Trail and location pin
val SceneTrailFar = Color(0xFF3A3F6B)
/**
 * SceneTrail and SceneTrailLight resemble VoyagerPrimary and VoyagerPrimaryLight but are their own
 * literals. Changing the primary violet leaves the trail color as it is.
 */
val SceneTrail = Color(0xFF6E5BD8)
val SceneTrailLight = Color(0xFFAA9BFF)
val ScenePin = Color(0xFFFFBD69)
val ScenePinGlow = Color(0xFFE05B91)

// Stars and snow
val SceneStar = Color(0xFFEDEAFF)
val SceneSnow = Color(0xFFE6E2FF)

// Aurora ribbon colours
val SceneAuroraGreen = Color(0xFF526FEA)
val SceneAuroraViolet = Color(0xFF7965E8)
val SceneAuroraPink = Color(0xFFE05B91)
