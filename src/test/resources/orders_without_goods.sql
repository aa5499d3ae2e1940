-- A sale and a return of 人民路店 (S001) without goods lines, each the newest of its list; the
-- totals of such an order are 0.
INSERT INTO sale VALUES (31, 'S001', 'XS2604130001', 'sale', 'U0001', '现金', '', 0, 0, '2026-04-13 10:00:00', NULL, NULL);
INSERT INTO sale VALUES (32, 'S001', 'TH2603220001', 'return', 'U0002', '现金', '', 0, 0, '2026-03-22 10:00:00', '顾客买错', '');
