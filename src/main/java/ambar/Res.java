/*
 * Supplies the program's user-facing text through Java's resource-bundle lookup. A fixed table
 * pairs each lookup key with a Russian menu label, dialog caption, report fragment or CSV column
 * header. It also holds a few file names, file extensions, date-format patterns and a system
 * property name. Callers fetch values by key through the standard ResourceBundle methods, which
 * read the table that getContents returns. Many values are fragments meant to be joined, with
 * leading or trailing commas, spaces or newlines, so that spacing must be kept when editing them.
 */
package ambar;

import java.util.ListResourceBundle;

/**
 * With no locale suffix on the class name, this bundle serves as the fallback for any locale that
 * lacks a more specific bundle of the same base name.
 */
public class Res extends ListResourceBundle {
  /**
   * Each row is a key then its value; ListResourceBundle rejects null keys or values. The array is
   * created as String[][], so storing a non-String value into it at run time throws
   * ArrayStoreException despite the Object[][] type.
   */
  public static final Object[][] contents = new String[][] {
// LOCALIZE THIS
      {"Dialog", "Dialog"},
      {"KEY1", "Программа для ведения учета и управления хозяйственной деятельностью "},
      {"KEY2", "склада"},
      {"_1_0_Beta", "Версия: 2.0 Beta"},
      {"CopyRight_c_2004", "CopyRight (c) 2004"},
      {"OK", "OK"},
      {"KEY4", "ОК"},
      {"KEY5", "Название:"},
      {"KEY6", "Закупочная цена:"},
      {"KEY7", "шт."},
      {"KEY8", "Единица измерения"},
      {"KEY9", "На реализации"},
      {"KEY10", "План устранения дисбаланса"},
      {"C", "Cписок товаров на реализацию\n\n"},
      {"KEY12", ", на сумму "},
      {"_1", " за 1 "},
      {"KEY13", ", по цене "},
      {"C1", "Cписок товаров, которые необходимо поставить на склад\n\n"},
      {"KEY14", "\nИтого: "},
      {"KEY15", "Отмена"},
      {"KEY16", "Выполнить"},
      {"book_dat", "book.dat"},
      {"book_ini", "book.ini"},
      {"KEY17", "Отключить"},
      {"KEY18", "Только на закупку"},
      {"KEY19", "Только на реализацию"},
      {"KEY20", "На закупку и реализацию"},
      {"KEY21", "Ваши деньги:"},
      {"KEY22", "Расчетный счет:"},
      {"KEY23", "Добавить"},
      {"C2", "Cписать"},
      {"KEY24", "Сделка"},
      {"KEY25", "Расход"},
      {"KEY26", "Приход"},
      {"KEY27", "Файл"},
      {"KEY28", "Выход"},
      {"KEY29", "Операции"},
      {"KEY30", "Ваши деньги"},
      {"KEY31", "Добавить наименование ..."},
      {"KEY32", "Списать наименование"},
      {"KEY33", "Сделка ..."},
      {"KEY34", "Снять со счета ..."},
      {"KEY35", "Пополнить счет ..."},
      {"KEY36", "Помощь"},
      {"KEY37", "О программе ..."},
      {"KEY38", "Дисбаланс"},
      {"KEY39", "Проверить"},
      {"KEY40", "Устранить"},
      {"KEY41", "Открыть ..."},
      {"KEY42", "Сохранить как ..."},
      {"KEY43", "Закупка"},
      {"KEY44", "Реализация"},
      {"KEY45", "Закупка..."},
      {"KEY46", "Реализация..."},
      {"KEY47", "Открыть расчетный счет"},
      {"KEY48", "Добавить наименование"},
      {"KEY55", "; По цене "},
      {"KEY54", "; В количестве "},
      {"KEY53", "Товар "},
      {"KEY52", "Поступление"},
      {"KEY51", "Кладовщик"},
      {"book_log", "book.log"},
      {"KEY56", " Закрыта запись в амбарной книге для наименования: "},
      {"_dat", ".dat"},
      {"book", "book"},
      {"kassa_csv", "kassa.csv"},
      {"_kas", ".kas"},
      {"gkassa_csv", "gkassa.csv"},
      {"_gks", ".gks"},
      {"prices_csv", "prices.csv"},
      {"_prs", ".prs"},
      {"stock_csv", "stock.csv"},
      {"_stk", ".stk"},
      {"KEY57", "Сделки"},
      {"KEY58", "Закупка товара "},
      {"KEY59", "Снять деньги"},
      {"KEY60", "Пополнить счет"},
      {"KEY61", "О программе"},
      {"dd_MM_yy", "dd.MM.yy"},
      {"KEY62", "Реализация товара "},
      {"KEY63", "Загрузка ранее сохраненных данных"},
      {"_dat1", "*.dat"},
      {"C3", "Cохранение информации в файле"},
      {"line_separator", "line.separator"},
      {"KEY64", "Заказчик"},
      {"KEY65", "Наименование"},
      {"KEY66", "Контрагент"},
      {"KEY67", "Количество"},
      {"KEY68", "Цена за единицу измерения"},
      {"KEY69", "Итого на сумму:"},
      {"KEY70", "Поставщик"},
      {"KEY71", "Пересчитать"},
      {"KEY72", "Верхний ценовой барьер"},
      {"KEY73", "Нижний ценовой барьер"},
      {"KEY74", "На реализацию"},
      {"KEY75", "На склад"},
      {"KEY76", "Закупочная цена"},
      {"KEY77", "Цена реализации"},
      {"KEY78", "Принять изменения"},
      {"dd_MM_yyyy", "dd.MM.yyyy"},
      {"KEY79", "Снять деньги для закупки"},
      {"KEY80", "Сумма расхода"},
      {"KEY81", "Конрагент"},
      {"KEY82", "Снабженец"},
      {"KEY83", "Статья расхода"},
      {"KEY84", "Примечание"},
      {"KEY85", "На закупку товаров"},
      {"_C_", "Операция,Дата,Вид,Cумма,Контрагент,Статья,Примечание,Сальдо,"},
      {"KEY87", ",Директор,Кредит,Получено в кредит,"},
      {"KEY86", ",Приход,"},
      {"KEY88", "Операция,Дата,Наименование,Закупочная цена,Цена реализации,"},
      {"KEY89", "Операция,Дата,Вид,Товар,Количество,Единица измерения,Цена,Сумма,Контрагент,Остаток " +
                "данного товара на складе,"},
      {"KEY90", ",Поступление,"},
      {"KEY91", ",Под реализацию,"},
      {"dd_MMM_yy", "dd MMM yy"},
      {"KEY92", "У амбарной книги дож" +
                "ен быть свой расчетный счет"},
      {"KEY93",
       "Какую сумму Вы предполагаете на это выделить?"},
      {"KEY94", "Сумма"},
      {"KEY95","Остатки денег от закупки товаров"},
      {"KEY96", "Остатки"},
      {"KEY97", "Статья дохода"}
  };

  /**
   * Returns the shared public static array itself, not a copy, so any code that writes into
   * contents changes what this method hands out.
   */
  public Object[][] getContents() {
    return contents;
  }
}
